package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

import java.util.List;

/**
 * FM告警查询/订阅入参的公共部分
 *
 */
public class Param {
    /**
     * 过滤条件: 字段 操作符 取值列表
     */
    public static class FiltersBean {
        private String name;

        private String field;

        private String operator;

        private List<String> values;

        /**
         * getter
         *
         * @return name
         */
        public String getName() {
            return name;
        }

        /**
         * setter
         *
         * @param name name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * getter
         *
         * @return field
         */
        public String getField() {
            return field;
        }

        /**
         * setter
         *
         * @param field field
         */
        public void setField(String field) {
            this.field = field;
        }

        /**
         * getter
         *
         * @return operator
         */
        public String getOperator() {
            return operator;
        }

        /**
         * setter
         *
         * @param operator operator
         */
        public void setOperator(String operator) {
            this.operator = operator;
        }

        /**
         * getter
         *
         * @return values
         */
        public List<String> getValues() {
            return values;
        }

        /**
         * setter
         *
         * @param values values
         */
        public void setValues(List<String> values) {
            this.values = values;
        }
    }
}
