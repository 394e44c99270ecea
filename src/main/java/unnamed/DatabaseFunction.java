/*
 * Callback that receives an open database as an Object and returns any result.
 */
package unnamed;

/** Work run against an open database. */
public interface DatabaseFunction {
    Object apply(Object database);
}
