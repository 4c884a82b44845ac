// Stand-in for Kotlin's function type of 0 argument(s) (kotlin-stdlib), under the shrunk build's name.
package od;

public interface Function0 {
    Object invoke();
}
