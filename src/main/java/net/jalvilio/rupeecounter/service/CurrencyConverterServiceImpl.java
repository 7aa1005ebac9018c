/*
 * Creates the service once per instance from the inherited retrofit, which the base class
 * initialises before this field.
 */
package net.jalvilio.rupeecounter.service;

public class CurrencyConverterServiceImpl extends CurrencyConverterBaseService {

    private CurrencyConverterService currencyConverterService = retrofit.create(CurrencyConverterService.class);

    public CurrencyConverterService getCurrencyConverterService() {
        return currencyConverterService;
    }

}
