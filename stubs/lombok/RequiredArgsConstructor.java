// Stand-in for lombok.RequiredArgsConstructor (Project Lombok, not served here): the marker only; the build runs no
// annotation processing, so the constructor it stands for is written out in the class that carries it.
package lombok;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface RequiredArgsConstructor {
}
