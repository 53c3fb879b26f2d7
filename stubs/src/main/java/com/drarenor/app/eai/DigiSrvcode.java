// Stand-in for the platform's EAI service code (the platform library is not available).
package com.drarenor.app.eai;

public enum DigiSrvcode {
    success, failure
}
