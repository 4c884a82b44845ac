// Stand-in for Kotlin's function type of 1 argument(s) (kotlin-stdlib), under the shrunk build's name.
package od;

public interface Function1 {
    Object invoke(Object p1);
}
