package com.nokia.wtk.cli.parser;

/**
 * Thrown by the {@link Parser} for a token that is not a known option or command, or that is
 * not allowed where it stands.
 */
public class SyntaxError extends Exception
{
    private String token;

    public SyntaxError(String token, String message)
    {
        super(message);
        this.token = token;
    }

    /**
     * Returns the token that could not be parsed.
     */
    public String getToken()
    {
        return token;
    }
}
