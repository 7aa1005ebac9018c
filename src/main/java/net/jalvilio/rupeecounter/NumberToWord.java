package net.jalvilio.rupeecounter;

/**
 * Spells an amount in words in the Indian system (hundred, thousand, lakh, crore). A fraction is
 * read as paise, so "6500.5" gives "six thousand five hundred and fifty paise".
 */
public class NumberToWord {

    private static final String[] UNITS = {"", "one", "two", "three", "four", "five", "six", "seven",
            "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen",
            "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};

    public abstract static class AbstractProcessor {
        public abstract String getName(String value);
    }

    public static class DefaultProcessor extends AbstractProcessor {

        /**
         * Takes a plain decimal such as "125000" or "0.25". The first two fraction digits are the
         * paise, ".5" being fifty.
         */
        @Override
        public String getName(String value) {
            int dot = value.indexOf('.');
            long rupees = Long.parseLong(dot < 0 ? value : "0" + value.substring(0, dot));
            int paise = dot < 0 ? 0 : Integer.parseInt((value.substring(dot + 1) + "00").substring(0, 2));
            if (paise == 0) {
                return rupees == 0 ? "zero" : spell(rupees);
            }
            String paiseWords = spell(paise) + " paise";
            return rupees == 0 ? paiseWords : spell(rupees) + " and " + paiseWords;
        }

        private String spell(long n) {
            if (n >= 10000000) {
                return join(spell(n / 10000000) + " crore", n % 10000000);
            } else if (n >= 100000) {
                return join(spell(n / 100000) + " lakh", n % 100000);
            } else if (n >= 1000) {
                return join(spell(n / 1000) + " thousand", n % 1000);
            } else if (n >= 100) {
                return join(UNITS[(int) (n / 100)] + " hundred", n % 100);
            } else if (n >= 20) {
                return join(TENS[(int) (n / 10)], n % 10);
            }
            return UNITS[(int) n];
        }

        private String join(String head, long rest) {
            return rest == 0 ? head : head + " " + spell(rest);
        }
    }
}
