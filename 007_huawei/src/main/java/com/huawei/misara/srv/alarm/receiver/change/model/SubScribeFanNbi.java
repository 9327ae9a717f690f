/*
 * Carries the fields of a subscription request: a title, an integer data source, a subscribe type,
 * and a callback URL with its HTTP method. RegisterChange fills one in and serialises it to JSON
 * as the body of a POST.
 */
package com.huawei.misara.srv.alarm.receiver.change.model;

public class SubScribeFanNbi {
    private String title;
    /**
     * Kept as a primitive, so an unset value reads as 0 rather than null, and it enters both
     * equals and hashCode directly.
     */
    private int dataSource;
    private String subscribeType;
    private String callUrl;
    private String callUrlMethod;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public void setSubscribeType(String subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setCallUrl(String callUrl) {
        this.callUrl = callUrl;
    }

    public void setCallUrlMethod(String callUrlMethod) {
        this.callUrlMethod = callUrlMethod;
    }

    public String getTitle() {
        return title;
    }

    public int getDataSource() {
        return dataSource;
    }

    public String getSubscribeType() {
        return subscribeType;
    }

    public String getCallUrl() {
        return callUrl;
    }

    public String getCallUrlMethod() {
        return callUrlMethod;
    }

    /**
     * Equal only when all five fields match; the string fields use equals and treat two nulls as
     * equal, while dataSource is compared as a plain int.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SubScribeFanNbi)) {
            return false;
        }
        SubScribeFanNbi other = (SubScribeFanNbi) o;
        // Checking the other side's canEqual keeps equality symmetric for subclasses that override
        // it.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisTitle = getTitle();
        Object otherTitle = other.getTitle();
        if (thisTitle == null ? otherTitle != null : !thisTitle.equals(otherTitle)) {
            return false;
        }
        if (getDataSource() != other.getDataSource()) {
            return false;
        }
        Object thisSubscribeType = getSubscribeType();
        Object otherSubscribeType = other.getSubscribeType();
        if (thisSubscribeType == null ? otherSubscribeType != null : !thisSubscribeType.equals(otherSubscribeType)) {
            return false;
        }
        Object thisCallUrl = getCallUrl();
        Object otherCallUrl = other.getCallUrl();
        if (thisCallUrl == null ? otherCallUrl != null : !thisCallUrl.equals(otherCallUrl)) {
            return false;
        }
        Object thisCallUrlMethod = getCallUrlMethod();
        Object otherCallUrlMethod = other.getCallUrlMethod();
        if (thisCallUrlMethod == null ? otherCallUrlMethod != null : !thisCallUrlMethod.equals(otherCallUrlMethod)) {
            return false;
        }
        return true;
    }

    /**
     * Subclasses can override this to stop their instances from comparing equal to plain
     * SubScribeFanNbi objects.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SubScribeFanNbi;
    }

    /**
     * Mixes fields in equals order with multiplier 59, using 43 for a null string. With every
     * string null and dataSource 2, the steps are 102, 6020, 355223, 20958200 and 1236533843.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object titleValue = getTitle();
        result = result * PRIME + (titleValue == null ? 43 : titleValue.hashCode());
        result = result * PRIME + getDataSource();
        Object subscribeTypeValue = getSubscribeType();
        result = result * PRIME + (subscribeTypeValue == null ? 43 : subscribeTypeValue.hashCode());
        Object callUrlValue = getCallUrl();
        result = result * PRIME + (callUrlValue == null ? 43 : callUrlValue.hashCode());
        Object callUrlMethodValue = getCallUrlMethod();
        result = result * PRIME + (callUrlMethodValue == null ? 43 : callUrlMethodValue.hashCode());
        return result;
    }
}
