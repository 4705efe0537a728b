package fm.xiami.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

/**
 * A view that shows the audio of a player. This base draws nothing and ignores the player.
 */
public abstract class AbstractWaveFormView extends View {

	public AbstractWaveFormView(Context context) {
		super(context);
	}

	public void startVisualizer(MediaPlayer player) {
	}

	public void stopVisualizer() {
	}
}
