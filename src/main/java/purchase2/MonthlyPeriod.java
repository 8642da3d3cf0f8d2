/*
 * Billing period variant of w_2 with a shared DEFAULT instance created with false.
 */
package purchase2;

import androidx.work.w_2;

public final class MonthlyPeriod extends w_2
{
    public static final MonthlyPeriod DEFAULT;
    
    public MonthlyPeriod(final boolean b) {
        super(b);
    }
    
    static {
        DEFAULT = new MonthlyPeriod(false);
    }
}
