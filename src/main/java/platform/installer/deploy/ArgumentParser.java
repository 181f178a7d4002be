/*
 * Splits command-line tokens into named options and positional values. A token starting with '-'
 * takes the following token as its value under the name without the dash, so "-baseDir out" maps
 * baseDir to out; a dash token in last place is kept as positional. A repeated name keeps its last
 * value, and getOption returns null for names never given.
 */
package platform.installer.deploy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ArgumentParser
{
	
    private HashMap options;
    private List positionalArgs;
    
    
    public ArgumentParser(String[] args)
    {
        options = new HashMap();
        positionalArgs = new ArrayList();
        
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            
            if (arg.startsWith("-"))
            {
                if (i + 1 < args.length)
                {
                    options.put(arg.substring(1), args[i+1]);
                    // Skipping the consumed value means it is never read as an option, so "-a -b"
                    // maps a to "-b".
                    i++;
                }
                else
                {
                    positionalArgs.add(arg);
                }
            }
            else
            {
                positionalArgs.add(arg);
            }
        }
    }

    public String[] getPositionalArgs()
    {
        return (String[]) positionalArgs.toArray(new String[positionalArgs.size()]);
    }
    
    public String getOption(String optionName)
    {
        return (String) options.get(optionName);
    }
}
