/*
 * Immutable outcome of a step, holding a name, a description, a Status level and an int id. It can
 * be built only through the static factories, because the constructor is private. Factories that
 * take one text use it as both name and description. Those without an id use 0, except
 * error(name), which uses -1.
 */
package com.yj.zbsdk.task;

import com.yj.zbsdk.annotation.Keep;

@Keep
public class StepStatus {

    @Keep
    public enum Status {
        /**
         * Each level carries a numeric code: -1 for an error, 0 for an error that may be ignored,
         * and 1 for normal. The code field is visible only inside the package.
         */
        @Keep ERROR(-1), @Keep ERROR_IGNORED(0), @Keep NORMAL(1);
        int status;

        Status(int status) {
            this.status = status;
        }
    }

    private CharSequence name;
    private CharSequence description;
    private Status status;
    private int id;

    public static StepStatus create(CharSequence name, CharSequence description, Status status, int id) {
        return new StepStatus(name, description, status, id);
    }

    public static StepStatus withStatus(CharSequence description, Status status) {
        return new StepStatus(description, description, status, 0);
    }

    public static StepStatus withStatusAndId(CharSequence description, Status status, int id) {
        return new StepStatus(description, description, status, id);
    }

    public static StepStatus withDescription(CharSequence name, CharSequence description) {
        // Status defaults to NORMAL here and in both ofName factories.
        return new StepStatus(name, description, Status.NORMAL, 0);
    }

    public static StepStatus ofName(CharSequence name) {
        return new StepStatus(name, name, Status.NORMAL, 0);
    }

    public static StepStatus ofNameAndId(CharSequence name, int id) {
        return new StepStatus(name, name, Status.NORMAL, id);
    }

    public static StepStatus error(CharSequence name) {
        return new StepStatus(name, name, Status.ERROR, -1);
    }

    public static StepStatus errorWithId(CharSequence name, int id) {
        return new StepStatus(name, name, Status.ERROR, id);
    }

    public static StepStatus errorIgnored(CharSequence name, int id) {
        // Unlike errorWithId, marks the failure as ERROR_IGNORED.
        return new StepStatus(name, name, Status.ERROR_IGNORED, id);
    }

    private StepStatus(CharSequence name, CharSequence description, Status status, int id) {
        this.name = name;
        this.description = description;
        this.status = status;
        this.id = id;
    }

    @Keep
    public CharSequence getName() {
        return name;
    }

    @Keep
    public CharSequence getDescription() {
        return description;
    }

    @Keep
    public Status getStatus() {
        return status;
    }

    @Keep
    public int getId() {
        return id;
    }
}
