package k3;

/**
 * The graph's module for the values built from the application context and the network client;
 * it carries no state.
 */
public final class n_2 {
}
