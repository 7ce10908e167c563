// Stand-in for the Moku task-wall SDK (com.fendasz.moku.planet), which cannot be had here.
package com.fendasz.moku.planet.exception;

public class MokuException extends Exception {
    public MokuException(String message) {
        super(message);
    }
}
