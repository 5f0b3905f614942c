package com.prirovia.MROMLoveYourself.fragments;

import android.support.v4.app.Fragment;

import com.prirovia.MROMLoveYourself.helpers.SessionData;

/**
 * Base of the session fragments: gives access to the stored settings.
 */
public class LoveYourselfFragment extends Fragment {

    public SessionData getSessionData() {
        return SessionData.getInstance(getActivity());
    }
}
