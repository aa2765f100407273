package com.mivatix.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.mivatix.helper.Command;

/** A message with two buttons; a button runs its Command, if any, and closes the dialog. */
public class MyDialogFragment extends DialogFragment {
    private String massage;
    private String title;
    private String positiveButtonName;
    private String negotiveButtonName;
    private Command positiveCommand;
    private Command negotiveCommand;

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButtonName(String name) {
        positiveButtonName = name;
    }

    public void setNegotiveButtonName(String name) {
        negotiveButtonName = name;
    }

    public void setPositiveCommand(Command command) {
        positiveCommand = command;
    }

    public void setNegotiveCommand(Command command) {
        negotiveCommand = command;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(massage)
                .setPositiveButton(positiveButtonName, run(positiveCommand))
                .setNegativeButton(negotiveButtonName, run(negotiveCommand))
                .create();
    }

    private static DialogInterface.OnClickListener run(Command command) {
        return (dialog, which) -> {
            if (command != null)
                command.exequte();
        };
    }
}
