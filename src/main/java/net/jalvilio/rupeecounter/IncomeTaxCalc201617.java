/*
 * Computes an income tax figure for one of ten numbered categories, slab by slab. Each branch
 * subtracts the slab's lower bound, applies the slab rate, adds a fixed amount for the slabs
 * below, then adds 3% on top. In the top slab an extra percentage of the tax (SC) is added and
 * then trimmed so it never exceeds 70% of the income above 10000000. Every step writes into
 * instance fields, so the getters return what the latest getTaxData call left there. SC, MR and
 * NSC are set only in the top slab, so after a lower-slab call they still hold earlier values.
 */
package net.jalvilio.rupeecounter;

import android.util.Log;

public class IncomeTaxCalc201617 {
	/**
	 * Shared state across calls: TI is the income inside the current slab, IT the tax before the
	 * top-slab additions; EC, SC, MR and NSC are read back through the getters.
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
		// A null income throws NullPointerException here when the Double is unboxed; an income of
		// exactly 0 passes this check.
		if(income<0){
			Log.d("Error","Income must be > 0.");
			return 0;
		}
		if(category==1) {
			if(income<=300000)
				return 0;
			else if(income>300000 && income<=500000) {
				TI = income - 300000;
				// Example: income 400000 gives TI 100000, IT 10000 and EC 300, so the result is
				// 10300.
				IT = TI * 0.1;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				// 25000 is the full 10% slab from 250000 to 500000; up to 500000 the rebate of
				// 5000 moves the start to 300000. The 125000 below adds 20% of the 500000 slab.
				IT = (TI * 0.2) + 25000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 125000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 125000;
				SC = IT * 0.15;
				// The left side is 70% of the income above 10000000, and MR removes whatever part
				// of SC exceeds it, so NSC is the smaller of the two. Example: income 10100000
				// gives IT 2855000 and SC 428250, but 70% of 100000 is 70000, so MR is 358250, NSC
				// is 70000, EC is 87750 and the result is 3012750.
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				// In the top slab the 3% is taken on the tax plus net SC, not on the tax alone.
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==2) {
			if(income<=350000)
				return 0;
			else if(income>350000 && income<=500000) {
				TI = income - 350000;
				IT = TI * 0.1;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				IT = (TI * 0.2) + 20000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 120000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 120000;
				SC = IT * 0.15;
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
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
			else if(income>1000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 100000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 100000;
				SC = IT * 0.15;
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==4 || category==5 || category==6 || category==7 || category==8) {

			if(income<=250000)
				return 0;
			else if(income>250000 && income<=500000) {
				TI = income - 250000;
				IT = TI * 0.1;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>500000 && income<=1000000) {
				TI = income - 500000;
				IT = (TI * 0.2) + 25000 ;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>1000000 && income<=10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 125000;
				EC = IT * 0.03;
				return IT + EC;
			}
			else if(income>10000000) {
				TI = income - 1000000;
				IT = (TI * 0.3) + 125000;
				SC = IT * 0.15;
				if(income - 10000000 - ((income - 10000000)*0.3) < SC){
					MR = SC - (income - 10000000 - ((income - 10000000)*0.3));
				}else
					MR = 0;
				NSC = SC - MR;
				EC = (IT+(NSC))*0.03;
				return IT+NSC+EC;
			}
		}
		else if(category==9) {

			// Category 9 has no exempt slab and taxes from the first rupee. Example: income 15000
			// gives TI 5000, IT 2000 and a result of 2060.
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
				// Categories 9 and 10 take 12% rather than 15% as SC, with the same 70% cap.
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

			// A flat 30% applies from the first rupee; an income of 0 matches neither branch here.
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
