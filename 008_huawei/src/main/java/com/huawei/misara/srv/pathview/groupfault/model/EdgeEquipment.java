package com.huawei.misara.srv.pathview.groupfault.model;

import java.util.Objects;

/**
 * An edge equipment role and its priority; equal when the roles are equal.
 */
public class EdgeEquipment {
    private final String role;

    private final int priority;

    /**
     * constructor
     *
     * @param role role
     * @param priority priority
     */
    public EdgeEquipment(String role, int priority) {
        this.role = role;
        this.priority = priority;
    }

    /**
     * constructor for look-ups by role
     *
     * @param role role
     */
    public EdgeEquipment(String role) {
        this(role, 0);
    }

    public String getRole() {
        return role;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof EdgeEquipment && Objects.equals(role, ((EdgeEquipment) obj).role);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(role);
    }
}
