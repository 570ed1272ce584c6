package com.elmerel.cd.util;

/**
 * An object that can be initialized and disposed of. Its progress is
 * reported through four states: initializing, initialized, disposing
 * and disposed.
 */
public interface Initializable {
    /**
     * This method begins initialization of the object.
     */
    void initialize();

    /**
     * This method begins disposal of the object.
     */
    public void dispose();

    /**
     * This method retrieves the initialization State of the control.
     */
    public InitializationState getInitializationState();

    class InitializationState {
        
        private String _name;
        
        private InitializationState(String name) {
            _name = name;
        }
        public String getName() {
            return _name;
        }
        public String toString() {
            return "Initializable.State<" + _name + ">";
        }
        public int hashCode() {
            return _name.hashCode();
        }
    }
    
    InitializationState INITIALIZING = new InitializationState("Initializing");
    InitializationState INITIALIZED  = new InitializationState("Initialized");
    InitializationState DISPOSING    = new InitializationState("Disposing");
    InitializationState DISPOSED     = new InitializationState("Disposed");
    
}
