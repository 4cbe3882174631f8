/*
 * Dependency-injection hook: the component fills the activity's fields when this is called.
 */
package app.access;

import com.app.tgtg.activities.access.SignUpOptionsActivity;

/**
 * Implemented by the graph's component to fill a SignUpOptionsActivity's injected fields.
 */
public interface SignUpOptionsActivityInjector {
  void injectSignUpOptionsActivity(SignUpOptionsActivity signUpOptionsActivity);
}
