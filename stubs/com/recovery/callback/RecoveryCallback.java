// Stand-in for the crash-recovery library's callback (com.recovery.callback.RecoveryCallback):
// what Recovery tells the program about an uncaught exception.
package com.recovery.callback;

public interface RecoveryCallback {
    void stackTrace(String stackTrace);

    void cause(String cause);

    void exception(String exceptionClassName, String throwClassName, String throwMethodName, int throwLineNumber);

    void throwable(Throwable throwable);
}
