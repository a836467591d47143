package functions;

/**
 * A function of no arguments.
 */
public interface ComposeNodeConstructor {
    Object invoke();
}
