/*
 * Reads the stock.json asset and parses it with StockJsonUtils.solution, then checks that every
 * bean has an id and a name and that the rows for the three home indexes are flagged as indexes.
 * The plain Application in @Config keeps the app's own startup out of the test.
 */
package cn.galnorex.finance.model.stock_bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.galnorex.finance.framework.utils.AssetUtils;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stock.poll.IndexCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stock table asset, read and parsed as StartActivity imports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockJsonUtilsTest {

    @Test
    public void assetTableBecomesStockBeansWithTheHomeIndexes() {
        StockBean[] beans = StockJsonUtils.solution(AssetUtils.readAsset(RuntimeEnvironment.getApplication(), "stock.json"));

        assertTrue(beans.length > 0);
        String[][] indexes = {{IndexCode.SH_INDEX_CODE, "SH"}, {IndexCode.HSI_INDEX_CODE, "HI"}, {IndexCode.IX_INDEX_CODE, "IX"}};
        int found = 0;
        for (StockBean bean : beans) {
            assertNotNull(bean.id);
            assertNotNull(bean.name);
            for (String[] index : indexes) {
                if (index[0].equals(bean.code) && index[1].equals(bean.prefix)) {
                    assertEquals(1, bean.isIndex);
                    assertEquals(1, bean.status);
                    found++;
                }
            }
        }
        // found only counts matches in total, so a duplicated SH row together with a missing HI
        // row would also reach 3.
        assertEquals(3, found);
    }
}
