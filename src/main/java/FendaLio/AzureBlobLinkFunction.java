package FendaLio;

public class AzureBlobLinkFunction extends UdfBase implements UdfFunction 
{

    /**
     * See interface documentation for {@link UdfFunction#evaluate}.
     * 
     * @param functionName - Name of the function being executed.
     * @param args - Function arguments formatted in a string array.
     * 
     * @return String
     * @throws CdcException 
     */
    @Override
    public String evaluate(String functionName, String[] args) throws CdcException 
	{
        // Order is key, account, container, blob, then an optional content type; arguments past
        // the fifth are ignored.
        if (args.length < 4) 
		{
        	throw new CdcException("missingparameters", "You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");
        }

        // Only the key and content type are URL-encoded; the account, container and blob are
        // inserted as they are.
        String link = "mscs://" + args[1] + ".blob.core.windows.net/" + args[2] + "/" + args[3] 
                + "?SharedKey=" + StringUtil.urlEncode(args[0]);
        if (args.length > 4) 
		{
            link += "&contentType=" + StringUtil.urlEncode(args[4]);
        }
        
        return link;
    }

}
