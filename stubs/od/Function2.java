// Stand-in for Kotlin's function type of 2 argument(s) (kotlin-stdlib), under the shrunk build's name.
package od;

public interface Function2 {
    Object invoke(Object p1, Object p2);
}
