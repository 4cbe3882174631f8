/*
 * Abstract fragment base for main-screen tabs: it implements MainTabProvider and holds a MainView
 * binding, while its two lifecycle overrides only call the Fragment versions.
 */
package app.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.main.MainTabProvider;
import app.main.MainView;

public abstract class BaseFragment extends Fragment implements MainTabProvider {
    /**
     * Never assigned in this class; subclasses are expected to set it before use.
     */
    public MainView binding;
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
    }
    
}
