/*
 * Holds a single business-id string constant and has no other members.
 */
package com.zaltavia.frame.api.config;

/**
 * Business ids of the customer-service (advisory) SDK.
 */
public class BusinessIdConstant {

    public static final String SWWM_CUSTOM = "swwm_custom";
}
