/*
 * Chooses a cluster count for k-means on the wholesale customer data and prints the final
 * clusters. One MultiFilter drops the first two attributes and rescales the rest, producing a
 * separate dataset that each clusterer trains on directly. The SSE is tabulated for k from 2 to 8
 * with a fixed seed and k-means++ seeding, and then a model with a hand-picked k is built and
 * evaluated.
 */
package rs.fon.is.weka.clustering;

import java.util.Enumeration;

import weka.clusterers.ClusterEvaluation;
import weka.clusterers.SimpleKMeans;
import weka.core.Attribute;
import weka.core.Instances;
import weka.core.SelectedTag;
import weka.core.converters.ConverterUtils.DataSource;
import weka.filters.Filter;
import weka.filters.MultiFilter;
import weka.filters.unsupervised.attribute.Normalize;
import weka.filters.unsupervised.attribute.Remove;

public class KMeansClusteringExample {
	
private static String fileName = "data/wholesale_horeca_customers.csv";
	
	public static void main(String[] args) throws Exception {
		//ucitavanje eksternog skupa podataka
		DataSource loader = new DataSource(fileName);
		Instances data = loader.getDataSet();
		System.out.println("Attributes in the dataset:");
		printAttributeData(data);
		//konfigurisemo filter za uklanjanje prva dva atributa
		Remove removeFilter = new Remove();
		removeFilter.setAttributeIndicesArray(new int[] {0,1});		
		removeFilter.setInputFormat(data);	
		//konfigurisemo Normalize filter
		Normalize normalizeFilter = new Normalize();		
		// With scale 1.0 and the default translation of zero, each numeric attribute is mapped
		// onto 0 to 1, so no large-valued attribute dominates the Euclidean distances.
		normalizeFilter.setScale(1.0);
		normalizeFilter.setInputFormat(data);
		//konfigurisemo MultiFilter za primenu oba filtera nad ulaznim podacima
		MultiFilter multiFilter = new MultiFilter();
		multiFilter.setInputFormat(data);
		// Filters run in array order, so the columns are dropped before normalisation and never
		// affect the scaling.
		multiFilter.setFilters(new Filter[] { removeFilter, normalizeFilter });
		Instances clusteringData = Filter.useFilter(data, multiFilter);
		System.out.println("\nAttributes to be used for clustering:");
		printAttributeData(clusteringData);
		//odredjivanje pogodnog k parametra - klasterovanje podataka korak steps za razlicite vrednosti k, a zatim izracunavanje pripadajucih SSE grescki
		int[] clusterNum = { 2, 3, 4, 5, 6, 7, 8 };
		double[] sumOfSquaredErrors = new double[clusterNum.length];
		SelectedTag kMeansPlusPlusTag = new SelectedTag(SimpleKMeans.KMEANS_PLUS_PLUS, SimpleKMeans.TAGS_SELECTION);
		int seed = 11;
		for (int i = 0; i < clusterNum.length; i++) {
		SimpleKMeans kMeansClusterer = new SimpleKMeans();
		kMeansClusterer.setSeed(seed);
		kMeansClusterer.setNumClusters(clusterNum[i]);
		kMeansClusterer.setMaxIterations(20);
		kMeansClusterer.setInitializationMethod(kMeansPlusPlusTag);
		kMeansClusterer.buildClusterer(clusteringData);
		// SSE generally shrinks as k grows, so the table is read for the bend where extra clusters
		// stop helping, not for its minimum.
		sumOfSquaredErrors[i] = kMeansClusterer.getSquaredError();
		}
		System.out.println("\nSum of squared errors for different k values");
		System.out.println("K\t\tSSE");
		for (int i = 0; i < sumOfSquaredErrors.length; i++) {
		System.out.println(clusterNum[i] + "\t\t" + sumOfSquaredErrors[i]);
		}
		//na osnovu krive kolena k se aproksimativno odredjuje
		int numClusters = 5;	
		//podatke klasterujemo sa odabranim k parametrom
		SimpleKMeans bestKMeans = new SimpleKMeans();
		// The chosen k is fixed by hand from the printed curve rather than computed from the SSE
		// array. Reusing the seed and the initialisation makes this model match the k=5 run in the
		// loop.
		bestKMeans.setSeed(seed);
		bestKMeans.setNumClusters(numClusters);
		bestKMeans.setMaxIterations(20);
		bestKMeans.setInitializationMethod(kMeansPlusPlusTag);
		// Adds each centroid's per-attribute standard deviations to the printed model.
		bestKMeans.setDisplayStdDevs(true);
		bestKMeans.buildClusterer(clusteringData);
		//upotreba ClusterEvaluation klase za ispis performansi
		ClusterEvaluation eval = new ClusterEvaluation();
		eval.setClusterer(bestKMeans);
		// Evaluation uses the same filtered data the model was trained on, because this clusterer
		// has no filter of its own.
		eval.evaluateClusterer(clusteringData);
		//ispisujemo rezultate klasteriranja
		System.out.println(eval.clusterResultsToString());

	}

	private static void printAttributeData(Instances dataset) {
		Enumeration<Attribute> attributes = dataset.enumerateAttributes();
		while(attributes.hasMoreElements()) {
			Attribute attribute = attributes.nextElement();
			System.out.println("- " + attribute.name() + ": " + Attribute.typeToString(attribute));
		}
	}
}
