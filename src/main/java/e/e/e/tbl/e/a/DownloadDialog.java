/*
 * Shows a download confirmation dialog under the shared download key. Its title and button texts
 * come from string resources, and its body shows the file name and save folder.
 */
package e.e.e.tbl.e.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.lib.tbl.web.infostream.R;

public class DownloadDialog extends BaseDialog{
    private String mFileName = null;
    private String mFileDir = null;

    public DownloadDialog(Context context) {
        this(context, false);
    }
    public DownloadDialog(Context context,boolean slientInstall){
        // Because of the fixed key, a new alert closes and replaces any showing download dialog,
        // and the static dismiss below can reach it. The boolean argument picks one of two title
        // strings.
        super(KEY_DOWNLOAD_FILE);
        if(slientInstall){
            mTitle = context.getString(R.string.smart_info_download_dialog_and_silentinstall_title);
        }else {
            mTitle = context.getString(R.string.smart_info_download_dialog_title);
        }
        mPositive = context.getString(R.string.smart_info_download_dialog_confirm);
        mNegative = context.getString(R.string.smart_info_download_dialog_cancel);
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated with no parent. The layout's own name and path text stay as they are when the
        // matching field is null or empty.
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.smart_info_download_dialog,null);
        TextView name = (TextView)root.findViewById(R.id.download_file_name);
        TextView dir = (TextView)root.findViewById(R.id.download_file_save_path);

        if(!TextUtils.isEmpty(mFileName)) name.setText(mFileName);
        if(!TextUtils.isEmpty(mFileDir)) dir.setText((mFileDir));

        return root;
    }

    /**
     * Name and folder are read only when onCreateView first builds the view, so they must be set
     * before the first alert.
     */
    public DownloadDialog setFileName(String name){
        this.mFileName = name;
        return this;
    }

    public DownloadDialog setFileDir(String dir){
        this.mFileDir = dir;
        return this;
    }

    /**
     * Closes whichever download dialog is registered, without needing the instance.
     */
    public static void dismiss(){
        BaseDialog.dismissDiaglog(KEY_DOWNLOAD_FILE);
    }
}
