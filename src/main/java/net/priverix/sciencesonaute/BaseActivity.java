package net.priverix.sciencesonaute;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of NewMainActivity: keeps the title resource given by the subclass and sets it as the
 * activity title. It sets no content view, so the subclass may still request window features.
 */
public class BaseActivity extends FragmentActivity
{

    private int mTitleRes;

    public BaseActivity(int titleRes)
    {
        mTitleRes = titleRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);
    }
}
