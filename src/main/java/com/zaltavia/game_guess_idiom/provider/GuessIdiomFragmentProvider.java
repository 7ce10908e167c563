/*
 * Exposes the guess-idiom game screen to other modules through an ARouter path: the router finds
 * this provider by the path in @Route, and getFragment returns the fragment built by
 * GuessIdiomFragment.newInstance. Its init hook does nothing.
 */
package com.zaltavia.game_guess_idiom.provider;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zaltavia.frame.common.provider.IGuessIdiomProvider;
import com.zaltavia.game_guess_idiom.fragment.GuessIdiomFragment;

@Route(path = "/moduleGameGuessIdiom/GuessIdiomFragment", name = "\u731c\u6210\u8bed\u6e38\u620f")
public class GuessIdiomFragmentProvider implements IGuessIdiomProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getFragment() {
        return GuessIdiomFragment.newInstance();
    }

}
