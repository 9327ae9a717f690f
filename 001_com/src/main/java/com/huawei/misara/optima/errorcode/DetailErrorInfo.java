/*
 * Describes one error entry: the object it concerns and a detail text, either looked up from
 * resource bundles for the current locale or taken as given from a third party.
 */
package com.huawei.misara.optima.errorcode;

import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.util.Locale;

public class DetailErrorInfo {
    /**
     * Both start empty rather than null.
     */
    private String objName = "";
    private String errorDetail = "";

    /**
     * 根据ID描述
     */
    public void setErrorDetailByProperties(String propertiesString) {
        Locale loc = SysEnvironment.getLocale();
        errorDetail = ResourceUtil.getMessage(propertiesString, loc); // 按当前语言获取描述
    }

    /**
     * 设置第三方描述码
     */
    public void setErrorDetailBy3rd(String errorinfo) {
        errorDetail = errorinfo;
    }

    public String getObjName() {
        return objName;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }
}
