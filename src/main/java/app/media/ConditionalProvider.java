/*
 * Supplies an ExecutorBinding that pairs the primary executor with one handler: the alternate
 * handler when the alternateHandlerEnabled flag is set, otherwise the primary one. The flag is
 * read on every get(), and both handlers are fetched each time.
 */
package app.media;

import lombok.RequiredArgsConstructor;

import util.Checks;

@RequiredArgsConstructor
public final class ConditionalProvider implements DependencySource {

  public final TypedSource<PrimaryHandler> firstProvider;
  public final TypedSource<AlternateHandler> secondProvider;

  @Override
  public Object get() {
    PrimaryHandler firstFlow = firstProvider.get();
    TaskExecutor cpuThread = TaskExecutors.primaryExecutor;
    Checks.checkNotNull(cpuThread);
     final AlternateHandler secondFlow = secondProvider.get();
    return ClientSingletons.instance.flagReader.read(ConfigFlags.alternateHandlerEnabled)? new ExecutorBinding<>(secondFlow, cpuThread) : new ExecutorBinding<>(firstFlow, cpuThread);
  }
}
