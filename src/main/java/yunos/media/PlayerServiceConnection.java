/*
 * Connects an AdoPlayer to the remote player service. On connect, it turns the binder into an
 * AdoPlayerFactory, creates the remote player, and registers the AdoPlayer as the binder's death
 * recipient; only then does it call startToPlay. A missing factory or player reports
 * MEDIA_ERROR_SERVER_DIED to the app, while an exception is only logged, and both paths skip
 * startToPlay. On disconnect, it clears the factory and may report the same error.
 */
package yunos.media;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.yunos.adoplayer.aidl.AdoPlayerFactory;

/**
 * Internal used class
 */
class PlayerServiceConnection implements ServiceConnection {

    final AdoPlayer player;

    PlayerServiceConnection(AdoPlayer aPlayer) {
        player = aPlayer;
    }

    /**
     * Called when the client has bind the AdoPlayer service successfully
     * 
     * @param service
     */
    public void onServiceConnected(ComponentName className, IBinder service) {
        AdoLog.d("AdoPlayer-API", "onServiceConnected");
        // Generated asInterface returns null for a null binder, which leads to the error branch
        // below.
        player.mAdoPlayerFactory = AdoPlayerFactory.Stub.asInterface(service);

        // Cretate remote AdoPlayer instance
        if (player.mAdoPlayerFactory == null) {
            AdoLog.e("AdoPlayer-API", "Remoter AdoPlayerFactory  == null");
            player.notifyErrorToAPP(AdoPlayer.MEDIA_ERROR_SERVER_DIED, "Notify error code to application,adoPlayer service died!");
        } else {
            try {
                // The remote player must exist before linkToDeath and startToPlay; a null result
                // returns here, before any death listener is registered.
                player.mRemoteAdoPlayer = player.mAdoPlayerFactory.crateAdoPlayer();
                if (player.mRemoteAdoPlayer == null) {
                    AdoLog.e("AdoPlayer-API", "Remoter AdoPlayer == null");
                    player.notifyErrorToAPP(AdoPlayer.MEDIA_ERROR_SERVER_DIED,
                            "Notify error code to application,adoPlayer service died!");
                    return;
                }
                // add binder death listener
                service.linkToDeath(player, 0);

            } catch (RemoteException e1) {
                // linkToDeath throws RemoteException if the service process is already gone. Both
                // catch paths log and return without startToPlay and without notifying the app.
                player.printErrorLog(e1);
                return;
            } catch (IllegalStateException e) {
                player.printErrorLog(e);
                return;
            }

            // Put the command handler can process the command
            player.startToPlay();
        }

    }

    public void onServiceDisconnected(ComponentName className) {
        player.mAdoPlayerFactory = null;
        AdoLog.d("AdoPlayer-API", "onServiceDisconnected");
        // The server-died error reaches the app only while both mBinderDied and
        // mIsLowMemoryReceiver are false.
        if (player.mBinderDied == false && player.mIsLowMemoryReceiver == false) {
            player.notifyErrorToAPP(AdoPlayer.MEDIA_ERROR_SERVER_DIED,
                    "Notify error code to application,adoPlayer service died!");
        }
    }

}
