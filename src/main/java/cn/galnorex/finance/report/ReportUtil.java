/*
 * Builds report keys by joining module, view and action codes, and puts module codes into intents
 * for ReportActivity to read.
 */
package cn.galnorex.finance.report;

import android.content.Intent;
import android.text.TextUtils;

import cn.galnorex.finance.framework.utils.LogUtil;

public class ReportUtil {

    public static String buildReportKey(String classNameStr, String moduleCode, String viewCode, String actionCode) {
        LogUtil.e("report------------" + classNameStr + "----------->>>>>>moduleCode:" + moduleCode + ",viewCode:" + viewCode + ",actionCode:" + actionCode);
        // Any empty part yields null, which saveReport drops; otherwise, for example, A1, B2 and
        // C3 join to A1B2C3. classNameStr is only logged.
        if (TextUtils.isEmpty(moduleCode) || TextUtils.isEmpty(viewCode) || TextUtils.isEmpty(actionCode)) {
            return null;
        }
        return moduleCode + viewCode + actionCode;
    }

    public static String buildReport(String classNameStr, String moduleCode, String viewCode, String actionCode) {
        return buildReportKey(classNameStr, moduleCode, viewCode, actionCode);
    }

    public static Intent putModuleCode(Intent intent, String modulecode) {
        return intent.putExtra(ReportActivity.INTENT_EXTRA_MODULE_CODE, modulecode);
    }

}
