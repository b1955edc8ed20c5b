/*
 * Reports one push-message event for this app's package to the stats sender and returns the
 * sender's result.
 */
package app.push.stat;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import stat.MessageStatSender;

import java.util.ArrayList;
import java.util.List;

public class MessageStatReporter {
    public static boolean report(Context context, String eventID, DataMessage message) {
        List<MessageStat> list = new ArrayList<MessageStat>();

        String packageName = context.getPackageName();
        MessageStat stat;
        // Without a message, only the package name and the event id are recorded. Otherwise the
        // message type, global id, task id and the statistics and data extras are passed along
        // too.
        if (message == null) {
            stat = new MessageStat(packageName, eventID);
        } else {
            stat = new MessageStat(message.getMessageType(),
                    packageName, message.getGlobalId(), message.getTaskID(),
                    eventID, null,
                    message.getStatisticsExtra(), message.getDataExtra());

        }

        list.add(stat);
        return MessageStatSender.sendStats(context, list);
    }
}
