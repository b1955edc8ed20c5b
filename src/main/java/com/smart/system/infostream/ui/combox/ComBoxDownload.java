/*
 * Builds a horizontal download bar from its layout, sends taps on the three link texts and the
 * close button to the listener held in the base class, and writes the download state as a status
 * label. bindNews reads state and progress from an InfoStreamNewsBean and treats any other item as
 * Normal at 0%; updateStatus can also be called on its own to refresh the label.
 */
package com.smart.system.infostream.ui.combox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smart.system.infostream.R;
import com.smart.system.infostream.entity.AppDownStatus;
import com.smart.system.infostream.entity.IBaseNews;
import com.smart.system.infostream.entity.InfoStreamNewsBean;

import app.channel.CardConfigBuilder;

/**
 * Download bar: privacy, permission and function links, the download state and a close button;
 * each tap goes to the DownloadClickListener.
 */
public class ComBoxDownload extends AbsComBoxDownload {
    private final TextView tvStatus;

    public ComBoxDownload(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.smart_info_combox_download, this, true);
        tvStatus = findViewById(R.id.tvDownloadStatus);
        // Each handler reads the listener at tap time, so a listener set after construction still
        // receives taps, and a null one makes the tap do nothing.
        findViewById(R.id.tvAppPrivacy).setOnClickListener(v -> {
            if (clickListener != null) clickListener.onPrivacyClicked();
        });
        findViewById(R.id.tvAppPermission).setOnClickListener(v -> {
            if (clickListener != null) clickListener.onPermissionClicked();
        });
        findViewById(R.id.tvAppFunction).setOnClickListener(v -> {
            if (clickListener != null) clickListener.onFunctionClicked();
        });
        findViewById(R.id.btnDownloadClose).setOnClickListener(v -> {
            if (clickListener != null) clickListener.onCloseClicked();
        });
    }

    @Override
    public void bindConfig(@Nullable CardConfigBuilder config) {
        // Colours only the status text; the links keep the colours their layout gives them.
        if (config != null && config.getPropertyTextColor() != null) {
            tvStatus.setTextColor(config.getPropertyTextColor());
        }
    }

    @Override
    public void bindNews(IBaseNews news, int position) {
        if (news instanceof InfoStreamNewsBean) {
            InfoStreamNewsBean bean = (InfoStreamNewsBean) news;
            updateStatus(bean.getAppDownStatus(), bean.getAppDownProgress());
        } else {
            updateStatus(AppDownStatus.Normal, 0);
        }
    }

    @Override
    public void updateStatus(AppDownStatus status, int progress) {
        String text;
        // Only Running shows the progress, for example 42 gives 下载中 42%. Normal and any other
        // state, null included, fall through to 立即下载.
        if (status == AppDownStatus.Running) {
            text = "下载中 " + progress + "%";
        } else if (status == AppDownStatus.DownPaused) {
            text = "继续下载";
        } else if (status == AppDownStatus.DownFailed) {
            text = "重新下载";
        } else if (status == AppDownStatus.DownSuccessful) {
            text = "立即安装";
        } else if (status == AppDownStatus.InstallSuccessful) {
            text = "打开";
        } else {
            text = "立即下载";
        }
        tvStatus.setText(text);
    }
}
