/*
 * Pairs a component with the factory that creates it from a holder.
 */
package unnamed;

/** A component and the factory that builds it. */
public final class ComponentDefinition {
    public final ComponentFactory factory;

    public ComponentDefinition(ComponentFactory factory) {
        this.factory = factory;
    }
}
