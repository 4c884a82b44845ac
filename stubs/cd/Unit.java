// Stand-in for Kotlin's Unit (kotlin-stdlib), under the shrunk build's name.
package cd;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }
}
