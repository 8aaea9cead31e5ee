// Stand-in for JDA 4's RestAction: a request to Discord, which queue() sends at once.
package net.dv8tion.jda.api.requests;

import java.util.function.Function;
import java.util.function.Supplier;

public class RestAction<T> {
    private final Supplier<T> request;

    public RestAction(Supplier<T> request) {
        this.request = request;
    }

    public void queue() {
        request.get();
    }

    public <R> RestAction<R> flatMap(Function<? super T, ? extends RestAction<R>> then) {
        return new RestAction<>(() -> {
            RestAction<R> next = then.apply(request.get());
            return next.request.get();
        });
    }
}
