/*
 * Initializes the Scoreloop client with the game secret when the application is created, destroys
 * it on terminate, and registers itself as the observer Scoreloop asks before gameplay starts.
 */
package com.solnolio.backflipmadness;

import android.app.Application;

import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

//Class to make the Backflip Madness fit with requirements of Scoreloop
public class BackflipMadnessApplication extends Application  implements OnCanStartGamePlayObserver
{
    @Override
    public boolean onCanStartGamePlay()
    {
        // Returns true unconditionally, so gameplay is never held back.
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ScoreloopManagerSingleton.init(this, GameSecret.get());
        ScoreloopManagerSingleton.get().setOnCanStartGamePlayObserver(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        ScoreloopManagerSingleton.destroy();
    }
}
