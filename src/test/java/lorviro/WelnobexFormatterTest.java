/*
 * Checks how the WelnobexFormatter singleton joins an amount and a currency code: App 1 puts the
 * code first, App 2 puts it after, with the decimals given to setFormat. Each test sets both
 * values, because the singleton and GlobalDataModel.App keep their state between tests.
 */
package lorviro;

import static org.junit.Assert.assertEquals;

import com.welnobex.helpers.GlobalDataModel;

import org.junit.Test;

public class WelnobexFormatterTest {

    @Test
    public void symbolFollowsTheAmountInThisApp() {
        GlobalDataModel.App = 2;
        WelnobexFormatter.getInstance().setFormat("KD", 3);
        assertEquals("1.500 KD", WelnobexFormatter.getInstance().getFormattedCurrency(1.5f));
    }

    @Test
    public void symbolLeadsTheAmountForAppOne() {
        GlobalDataModel.App = 1;
        WelnobexFormatter.getInstance().setFormat("AED", 2);
        assertEquals("AED 12.25", WelnobexFormatter.getInstance().getFormattedCurrency(12.25f));
    }

    @Test
    public void withoutCurrencyCodeOnlyTheDigitsRemain() {
        GlobalDataModel.App = 2;
        WelnobexFormatter.getInstance().setFormat("KD", 3);
        // Passing false drops the code but keeps the three decimals.
        assertEquals("0.750", WelnobexFormatter.getInstance().getFormattedCurrency(0.75f, false));
    }
}
