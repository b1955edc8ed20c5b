/*
 * Card contract: report position, focus and load state, bind a task, set hidden.
 */
package app.channel;

import com.smart.system.infostream.newscard.CardTask;

public interface CardState {

    int getPosition();

    boolean isFocusRunning();

    boolean isLoaded();

    boolean bindTask(CardTask<Void> cardTask);

    void setHidden(boolean hidden);
}
