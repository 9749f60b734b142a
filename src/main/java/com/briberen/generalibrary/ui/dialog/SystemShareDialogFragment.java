package com.briberen.generalibrary.ui.dialog;

/**
 * Dialog type for the system share chooser; the share sheets only declare a field of it.
 */
public class SystemShareDialogFragment extends BaseDialogFragment {
}
