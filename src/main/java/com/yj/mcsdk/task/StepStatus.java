/*
 * Immutable record of one reported step, built only through its static factories.
 */
package com.yj.mcsdk.task;

/** One reported step: its text (name), its step id and whether it is an error. */
public class StepStatus {
    public enum Status {
        ERROR, NORMAL
    }

    private final CharSequence name;
    private final int id;
    private final Status status;

    private StepStatus(CharSequence name, int id, Status status) {
        this.name = name;
        this.id = id;
        this.status = status;
    }

    /**
     * Same as normal(): both make a non-error status.
     */
    public static StepStatus create(CharSequence name, int id) {
        return new StepStatus(name, id, Status.NORMAL);
    }

    public static StepStatus normal(CharSequence name, int id) {
        return new StepStatus(name, id, Status.NORMAL);
    }

    /**
     * The only factory that marks a step as ERROR.
     */
    public static StepStatus error(CharSequence name, int id) {
        return new StepStatus(name, id, Status.ERROR);
    }

    public int getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Example: error("fail", 201) prints StepStatus{201, fail, ERROR}.
        return "StepStatus{" + id + ", " + name + ", " + status + "}";
    }
}
