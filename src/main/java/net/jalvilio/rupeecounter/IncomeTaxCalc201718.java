/*
 * Applies the same slab method as IncomeTaxCalc201617 with different figures. For categories 1 to
 * 8, the first taxed slab is at 5%, and SC is 10% of the tax above 5000000 and 15% above 10000000.
 * Each SC level is reduced by relief before 3% is added on the tax plus net SC. Categories 9 and
 * 10 keep a single 12% SC above 10000000. Results pass through shared fields, so the getters
 * reflect the last getTaxData call, and SC, MR and NSC keep old values after a call that stays
 * below the surcharge slabs.
 */
package net.jalvilio.rupeecounter;

import android.util.Log;

public class IncomeTaxCalc201718 {
	/**
	 * Shared across calls; the getters below read whatever the last getTaxData call wrote.
	 */
	private double TI, IT,NSC,MR, SC, EC;

	public double getEC() {
		return EC;
	}
	public double getMR() {
		return MR;
	}
	public double getNSC() {
		return NSC;
	}
	public double getSC() {
		return SC;
	}

	// Returns the tax plus cess for the given income; category must be 1 to 10.
	public double getTaxData(Double income, int category){
		if(income<0){
			Log.d("Error","Income must be > 0.");
			return 0;
		}
		if(category==1) {
			if(income<=300000)
				return 0;
			else if(income>300000 && income<=500000) {
				TI = income - 300000;
				// Example: income 400000 gives TI 100000, IT 5000 and EC 150, so the result is
				// 5150.
				IT = TI * 0.05;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				// Example: income 800000 gives TI 300000, IT 72500 and EC 2175, so the result is
				// 74675.
				IT = TI * 0.2 + 12500;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=5000000) {
				TI = income - 1000000;
				IT = TI * 0.3 + 112500;
				EC = IT * 0.03;
				return IT  + EC;
			}
			else if(income>5000000 && income<=10000000) {
				TI = income - 1000000;
				IT = TI * 0.3 + 112500;
				SC = IT * 0.1;
				// Between 5000000 and 10000000, NSC ends up as the smaller of SC and 70% of the
				// income above 5000000. Example: income 5100000 gives IT 1342500 and SC 134250;
				// 70% of 100000 is 70000, so MR is 64250, NSC is 70000, EC is 42375 and the result
				// is 1454875.
				if(income - 5000000 - ((income - 5000000)*0.3) < SC){
					MR = SC - (income - 5000000 - ((income - 5000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = TI * 0.3 + 112500;
				// Above 10000000 the rate is 15%, and relief is measured from 10000000: the net
				// surcharge is capped at the 10% surcharge owed at 10000000 plus 70% of the income
				// above it.
				SC = IT * 0.15;
				// Trace for income 10100000: IT is 2842500 and SC is 426375. IT less 30% of the
				// 100000 excess is 2812500, and 10% of that is 281250; adding 70000 gives a cap of
				// 351250. So MR is 75125, NSC is 351250, EC is 95812.5 and the result is
				// 3289562.5.
				if((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - ((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==2) {
			if(income<=350000)
				return 0;
			else if(income>350000 && income<=500000) {
				TI = income - 300000;
				IT = TI * 0.05;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				// Category 2 carries 10000 and 110000 for the lower slabs where category 1 carries
				// 12500 and 112500; category 3 below carries 0 and 100000.
				IT = TI * 0.2 + 10000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=5000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 110000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>5000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 110000;
				SC = IT * 0.1;
				if(income - 5000000 - ((income - 5000000)*0.3) < SC){
					MR = SC - (income - 5000000 - (income - 5000000)*0.3);
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 110000;
				SC = IT * 0.15;
				// Uses the same relief measured from 10000000 as category 1, with IT built on
				// 110000.
				if((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - ((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==3) {
			if(income<=500000) {
				return 0;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				IT = TI * 0.2;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=5000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 100000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>5000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 100000;
				SC = IT * 0.1;
				if(income - 5000000 - ((income - 5000000)*0.3) < SC){
					MR = SC - (income - 5000000 - ((income - 5000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 100000;
				SC = IT * 0.15;
				if((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - ((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==4 || category==5 || category==6 || category==7 || category==8) {

			// Categories 4 to 8 share one schedule that taxes from 250000. Example: income 300000
			// gives TI 50000, IT 2500 and a result of 2575.
			if(income<=250000)
				return 0;
			else if(income>250000 && income<=500000) {
				TI = income - 250000;
				IT = TI * 0.05;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				IT = (TI * 0.2) + 12500 ;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=5000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 112500;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>5000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 112500;
				SC = IT * 0.1;
				if(income - 5000000 - ((income - 5000000)*0.3) < SC){
					MR = SC - (income - 5000000 - ((income - 5000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 112500;
				SC = IT * 0.15;
				if((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - ((IT - (income - 10000000)*0.3)*0.1 + income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==9) {

			// Categories 9 and 10 use the same figures as IncomeTaxCalc201617; an income of 0
			// reaches the final return 0.
			if (income > 0 && income <= 10000) {
				TI = income;
				IT = TI * 0.1;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000 && income<=20000) {
				TI = income - 10000;
				IT = (TI * 0.2) + 1000;
				EC = IT * 0.03;
				return IT  + EC;
			}
			else if(income>20000 && income<=10000000) {
				TI = income - 20000;
				IT = (TI * 0.3) + 3000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income - 20000;
				IT = (TI * 0.3) + 3000;
				// Only a 12% SC applies here, with relief measured from 10000000 and no 5000000
				// step.
				SC = IT * 0.12;
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}

		}
		else if(category==10) {

			if (income > 0 && income<=10000000) {
				TI = income;
				IT = TI * 0.3;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income;
				IT = TI * 0.3;
				SC = IT * 0.12;
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else {
			Log.d("ERROR in IIT","category must be either 1 to 10.");
			return 0;
		}
		// Reached when a category branch matches no slab, for example income 0 in categories 9 and
		// 10.
		return 0;
	}
}
