/*
 * Supplies the add-participants row of the group chat details list by inflating a fixed layout
 * with the fragment's activity as context. The request is ignored, and no data or listeners are
 * bound here.
 */
package com.ixvano.android.msg.chats.ui.chatdetails.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixvano.android.msg.R;

import unnamed.CustomLayoutRequest;
import unnamed.RuntimeAnnotation;
import unnamed.SettingProvider;

/**
 * The type Add participants setting provider.
 *
 */
@RuntimeAnnotation
public class AddParticipantsSettingProvider extends SettingProvider {

    public final Fragment fragment;

    /**
     * Instantiates a new Add participants setting provider.
     *
     * @param fragment the fragment
     */
    @RuntimeAnnotation
    public AddParticipantsSettingProvider(final Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final View createView(final ViewGroup parent, final CustomLayoutRequest request) {
        // attachToRoot is false, so the parent's layout params apply while the caller adds the
        // view. The fragment must be attached, because getActivity supplies the context.
        return LayoutInflater.from(fragment.getActivity()).inflate(R.layout.group_chat_details_add_participants_row
                , parent, false);
    }
}
