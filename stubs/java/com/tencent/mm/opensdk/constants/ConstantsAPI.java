package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK's constants (com.tencent.mm.opensdk.constants): the type of a
 * pay request and of its answer.
 */
public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
