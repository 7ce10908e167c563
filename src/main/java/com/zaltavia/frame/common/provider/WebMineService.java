package com.zaltavia.frame.common.provider;

/** ARouter provider of a module's main fragment (see {@link ModuleProvider}). */
public interface WebMineService extends ModuleProvider {
}
