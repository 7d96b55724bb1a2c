// Stand-in for the app's backend (used by the tests and the start command); not the real server.
package standin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks for the service classes. A class marked {@code @Api.Area("Module")} groups the services of
 * one area; each of its public methods {@code Reply action(Call c)} answers the service
 * "Module.action". Services check uid + token unless the method is marked {@code @Api.Open}.
 */
public final class Api {
    private Api() {}

    /** The module name of a class of services, e.g. "Login". */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Area {
        String value();
    }

    /** A service that needs no signed-in user (no uid/token check). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Open {}
}
