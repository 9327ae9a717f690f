/*
 * Fluent builder on top of Condition. Each added Expression is appended to condList, and its id is
 * woven into the criteria string with a join word. Every overload ends up in addExpression(join,
 * Expression), and the ones without a join pass "and". Bad input is logged and then rejected with
 * ServiceException before anything changes.
 */
package com.misara.mbbcbb.qryolap.model;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.misara.mbbcbb.qryolap.model.Condition;
import com.huawei.misara.mbbcbb.qryolap.model.Expression;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConditionEx extends Condition {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConditionEx.class);
    private static final String DEFAULT_JOIN = "and";

    public ConditionEx addExpression(String id, String name, String operator, List<String> values) throws ServiceException {
        // The literal matches DEFAULT_JOIN, so the short overloads combine with "and".
        return this.addExpression("and", id, name, operator, values);
    }

    public ConditionEx addExpression(String join, String id, String name, String operator, List<String> values) throws ServiceException {
        String value = null;
        // A non-empty list becomes a quoted, comma-separated group; for example, [x, y] becomes
        // ('x','y'). A null or empty list leaves value null, and that null is passed on.
        if (CollectionUtils.isNotEmpty(values)) {
            value = "(" + values.stream().map((v) -> {
                return "'" + v + "'";
            }).collect(Collectors.joining(",")) + ")";
        }

        return this.addExpression(join, id, name, operator, value);
    }

    public ConditionEx addExpression(String id, String name, String operator, String value) throws ServiceException {
        return this.addExpression("and", id, name, operator, value);
    }

    public ConditionEx addExpression(String join, String id, String name, String operator, String value) throws ServiceException {
        // id, name and operator must be non-empty, while value may be null; a failed check throws
        // before an Expression is built.
        if (!StringUtils.isEmpty(id) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(operator)) {
            Expression expression = new Expression();
            expression.setId(id);
            expression.setName(name);
            expression.setOperator(operator);
            expression.setValue(value);
            return this.addExpression(join, expression);
        } else {
            LOGGER.error("addExpression invalid param id {}, name {}, operator {}", new Object[]{id, name, operator});
            throw new ServiceException("invalid param.");
        }
    }

    public ConditionEx addExpression(Expression expression) throws ServiceException {
        return this.addExpression("and", expression);
    }

    public ConditionEx addExpression(String join, Expression expression) throws ServiceException {
        if (expression == null) {
            LOGGER.error("addExpression invalid param expression");
            throw new ServiceException("invalid param expression.");
        } else {
            // The first expression sets criteria to its bare id and ignores join, so an empty join
            // is accepted only in this case.
            if (this.getCondList().isEmpty()) {
                this.setCriteria(expression.getId());
            } else {
                if (StringUtils.isEmpty(join)) {
                    LOGGER.error("addExpression invalid param join");
                    throw new ServiceException("invalid param join.");
                }

                // Assumes criteria is non-null whenever condList is non-empty, which holds when
                // every expression is added through this method.
                String criteria = this.getCriteria();
                // The existing criteria is wrapped in parentheses only if it contains the
                // lowercase words " and " or " or ", so earlier grouping survives. Adding e1, then
                // e2 with "and", then e3 with "or" gives "e1", then "e1 and e2", then "(e1 and e2)
                // or e3".
                this.setCriteria(String.format(Locale.ENGLISH, "%s %s %s", !criteria.contains(" and ") && !criteria.contains(" or ") ? criteria : "(" + criteria + ")", join, expression.getId()));
            }

            // The expression is appended only after criteria has been updated, so a rejected join
            // leaves both criteria and condList unchanged.
            this.getCondList().add(expression);
            return this;
        }
    }
}
