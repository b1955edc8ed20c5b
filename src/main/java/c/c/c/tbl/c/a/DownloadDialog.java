/*
 * Download confirmation dialog built on BaseDialog under the fixed key KEY_DOWNLOAD_FILE. Only one
 * such dialog is tracked at a time, and the static dismiss() can close it from anywhere. The
 * constructor takes the title and button labels from resources, and onCreateView inflates a layout
 * showing the file name and save directory.
 */
package c.c.c.tbl.c.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lib.sdk.tbl.core.infostream.R;

public class DownloadDialog extends BaseDialog {

    private String mFileName = null;
    private String mFileDir = null;

    public DownloadDialog(Context mContext) {
        this(mContext, false);
    }

    @Override
    public View onCreateView(Context mContext) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.smart_info_download_dialog, null);
        final TextView fileName = (TextView) linearLayout.findViewById(R.id.download_file_name);
        final TextView fileDist = (TextView) linearLayout.findViewById(R.id.download_file_save_path);
        // Empty or null values leave the layout's own text in place. Set the name and directory
        // before the first alert(), because the view is built only once per instance.
        if (!TextUtils.isEmpty(mFileName)) {
            fileName.setText(mFileName);
        }
        if (!TextUtils.isEmpty(mFileDir)) {
            fileDist.setText(mFileDir);
        }
        return linearLayout;
    }

    public DownloadDialog(Context context, boolean silentInstall) {
        super(KEY_DOWNLOAD_FILE);

        // The silent-install flag changes only the title string.
        if (silentInstall) {
            this.mTitle = context.getString(R.string.smart_info_download_dialog_and_silentinstall_title);
        } else {
            this.mTitle = context.getString(R.string.smart_info_download_dialog_title);
        }

        this.mPositive = context.getString(R.string.smart_info_download_dialog_confirm);
        this.mNegative = context.getString(R.string.smart_info_download_dialog_cancel);
    }

    public static void dismiss() {
        BaseDialog.dismissDiaglog(KEY_DOWNLOAD_FILE);
    }

    public DownloadDialog setFileDir(String mFileDir) {
        this.mFileDir = mFileDir;
        return this;
    }

    public DownloadDialog setFileName(String mFileName) {
        this.mFileName = mFileName;
        return this;
    }
}
