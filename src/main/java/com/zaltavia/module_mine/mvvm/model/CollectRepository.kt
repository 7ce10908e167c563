/*
 * Reads saved recipes straight from the local database, with no threading of its own. The lookup
 * is keyed by the current user id converted to a string.
 */
package com.zaltavia.module_mine.mvvm.model

import android.app.Application
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.frame.common.mvvm.model.BaseRepository
import com.zaltavia.module_db.GreenDaoManager
import com.zaltavia.module_db.entity.Collection

/**
 * The signed-in user's saved recipes, read from the local database where the recipe detail page
 * stores them (User.collectionList of the user with the current user id).
 */
class CollectRepository(application: Application?) : BaseRepository(application) {

    fun getCollections(): List<Collection> {
        // With no application there is no database to open, so the result is an empty list, the
        // same as when no user matches.
        val app = application ?: return emptyList()
        val users = GreenDaoManager.getInstance(app.applicationContext).queryUsers(TokenManager.getUseID().toString())
        if (users.isNullOrEmpty()) return emptyList()
        // Only the first matching user is read. A null collection list or null entries are
        // dropped, so the result is an empty or shorter list, never null.
        return users[0].collectionList?.filterNotNull() ?: emptyList()
    }
}
