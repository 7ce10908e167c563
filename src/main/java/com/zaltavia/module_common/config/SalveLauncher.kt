/*
 * Forwards the action type unchanged to ActionRouter.handleAction and keeps no state.
 */
package com.zaltavia.module_common.config

/**
 * Launches the "salve" (secondary) action of a task-centre entry: the same action types as
 * ActionRouter.
 */
object SalveLauncher {
    fun handleAction(type: Int) = ActionRouter.handleAction(type)
}
